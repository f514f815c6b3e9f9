/*
 * Tracks a click identifier and the total play time, and reports them by HTTP GET through one
 * shared Volley queue. init reads a stored identifier from the file named by the "source"
 * preference and sends one report with the advertising ID to the statistics server. It then calls
 * start, which either gives the identifier to the listener and begins the periodic time reports,
 * or looks for one in the "clickId" preference or the Play install referrer. saveInFile stores a
 * newly found identifier on external storage and starts the same reporting. All state is static,
 * and setListener must be called before init because start and saveInFile call the listener
 * directly.
 */
package com.evnotec.a7;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

public class Tracking {
    // время, через которое работает таймер для посылания постбэка
    static final int TIME = 30*60*1000; // 30 min
    // локальный файл, в котором хранится информация об игровом времени
    static SharedPreferences localBase;
    // реф на интерфейс, который может сигнализировать Activity о полученном clickId
    static TrackingInterface referListener;
    // адрес, куда он будет посылать постбэк на наш сервер для статистики
    static final String postBackUrl = "https://clicks.example/click.php";
    static final String LOCAL_SERVER_URL = "http://metrics.example/postback/game_slot/";
    // переменная для хранения clickId
    static String clickId;
    // Таймер для посылания постбэков через равные промежутки времени
    static final Timer timerForPostBack = new Timer();
    // клиент для получения install referrer
    static InstallReferrerClient mReferrerClient;
    // момент начала отсчёта игрового времени (в секундах)
    static long time_start;
    /**
     * Set once init has run; it keeps init from running twice, and startExplore and stopExplore do
     * nothing before it is set.
     */
    static boolean isInit = false;
    // контекст
    static Context context;
    // очередь с запросами
    static RequestQueue queue;

    /**
     * Only the first call does anything, so the context and queue of the first caller are kept.
     * sendPostBack runs even with an empty identifier. isInit is set before start so that
     * startExplore inside start can begin timing.
     */
    public static void init (Context _context) throws IOException {
        if (!isInit) {
            context = _context;
            time_start = 0;
            queue = Volley.newRequestQueue(context);
            localBase = context.getSharedPreferences("postBackInfo", Context.MODE_PRIVATE);
            clickId = getClickId();
            sendPostBack(clickId);
            isInit = true;
            start();
        }
    }

    /**
     * Without an identifier this begins the lookup, which reaches saveInFile only if a usable
     * identifier is found; saveInFile then does the same three steps.
     */
    public static void start () throws IOException {
        if (clickId != null && !clickId.isEmpty()) {
            referListener.onTrack(clickId);
            startExplore();
            postBackTime();
        } else {
            saveClickId();
        }
    }

    public static void startExplore () {
        // A new start is recorded only when no session is running, so repeated calls keep the
        // earliest start until stopExplore resets it to 0.
        if (isInit && time_start == 0)
            time_start = System.currentTimeMillis()/1000;
    }

    public static void setListener (TrackingInterface _listener) {
        referListener = _listener;
    }

    /**
     * Reports the stored play time and then schedules itself again after TIME, so once started it
     * repeats for as long as the process lives.
     */
    public static void postBackTime() {

        // The stored total is in seconds and is rounded down to whole minutes; for example, 4000 s
        // is sent as 66.
        int localTime = (int) (localBase.getLong("exploting_time", 0) / 60);
        String postBackAddr = postBackUrl + "?cnv_id=" + clickId + "&cnv_status=" + localTime;

        // The response and any error are ignored, and a failed report is not retried before the
        // next scheduled run.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, postBackAddr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(stringRequest);

        // Планируем повторный запуск через TIME мс
        timerForPostBack.schedule(new TimerTask() {
            public void run() {
                postBackTime();
            }
        }, TIME);
    }

    /**
     * A single report that carries only the identifier, sent once when saveInFile stores a new
     * one.
     */
    public static void postBack(String clickId) {
        String postBackAddr = postBackUrl + "?cnv_id=" + clickId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, postBackAddr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(stringRequest);
    }

    /**
     * Adds the seconds since startExplore to the stored total and clears time_start, so a second
     * call without a new start adds nothing.
     */
    public static void stopExplore() {
        if (isInit && time_start != 0) {
            long currentLocalTime = localBase.getLong("exploting_time", 0);
            // For example, a start at 1000 s and a stop at 1600 s add 600 s to the total.
            long expTime = System.currentTimeMillis()/1000 - time_start;
            time_start = 0;

            // Заносим данные о проведенном времени в игре
            SharedPreferences.Editor editor = localBase.edit();
            editor.putLong("exploting_time", expTime + currentLocalTime);
            // commit writes synchronously, so the next postBackTime reads the updated total.
            editor.commit();
        }
    }

    private static void saveClickId () {
        // A stored value is used only if it is not empty and contains neither "com" nor
        // "utm_source"; any other value sends the lookup to the install referrer.
        String copy = localBase.getString("clickId", "");
        if (!copy.isEmpty() && copy.indexOf("com") == -1
                && copy.indexOf("utm_source") == -1)
            saveInFile(copy, "config");
        else
            manualLoadRef();
    }

    private static void manualLoadRef() {
        // The connection is asynchronous, and the result arrives in the callback below.
        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            String referrer = mReferrerClient.getInstallReferrer().getInstallReferrer();
                            // The same filter as in saveClickId applies, and an accepted referrer
                            // is saved under the file name "google".
                            if (referrer != null && !referrer.isEmpty() && referrer.indexOf("com") == -1
                                    && referrer.indexOf("utm_source") == -1)
                                saveInFile(referrer, "google");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // The connection is closed after every response code, including failures.
                mReferrerClient.endConnection();
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private static void saveInFile (String referrer, String filename) {
        try {
            // The listener is called before the write, so it gets the identifier even if the write
            // then fails.
            referListener.onTrack(referrer);
            File file = new File(Environment.getExternalStorageDirectory(), (context.getString(R.string.app_name) + "/" + filename + ".txt"));
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            // The file is replaced as a whole with the identifier, at <app name>/<filename>.txt on
            // external storage.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file))) {
                outputStreamWriter.write(referrer);
            }
            SharedPreferences.Editor editor = localBase.edit();
            // Storing the file name lets getClickId find this file on the next init.
            editor.putString("source", filename);
            editor.commit();
            // These steps run only after a successful write: the identifier becomes current, is
            // reported once, and timing and the periodic reports start.
            clickId = referrer;
            postBack(referrer);
            startExplore();
            postBackTime();
        }
        catch (IOException e) {
            // On an I/O failure the steps after the failing one are skipped, so "source" is not
            // written and no reports are sent.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    // возвращает clickId из локального хранилища
    private static String getClickId () throws IOException {
        // An empty "source" means no identifier has been saved yet; a missing or unreadable file
        // also gives an empty string.
        String inFile = localBase.getString("source", "");
        if (!inFile.isEmpty()) {
            return readFile(inFile);
        }
        return "";
    }

    // отправка постбэка для нашего сервера
    private static void sendPostBack(final String clickId) {

        // The advertising ID lookup blocks, so it runs in doInBackground, and the request is built
        // in onPostExecute on the main thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // advertId stays null when the lookup failed, and string concatenation then puts
                // the text "null" in the URL.
                String advertId = null;
                try{
                    advertId = idInfo.getId();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                return advertId;
            }

            @Override
            protected void onPostExecute(String advertId) {
                // The path ends in two segments: the identifier, or "empty" if there is none,
                // followed by the advertising ID.
                String local_clickId = (clickId.isEmpty()) ? "empty" : clickId;
                String ourUrl = LOCAL_SERVER_URL + local_clickId + "/" + advertId;

                StringRequest stringRequest = new StringRequest(Request.Method.GET, ourUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("postback", response);
                                SharedPreferences.Editor editor = localBase.edit();
                                // The flag is set only when the server answers successfully.
                                editor.putBoolean("isPostBackSend", true);
                                editor.commit();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("postback", error.toString());
                    }
                });

                // добавляем запрос в очередь
                queue.add(stringRequest);
            }
        };
        task.execute();
    }

    // считывание clickId с телефона
    private static String readFile (String filename) throws IOException {
        try (InputStream inputStream = new FileInputStream(
                    new File(Environment.getExternalStorageDirectory(), (context.getString(R.string.app_name) + "/" + filename + ".txt")))) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";
            // The lines are joined with no separator, so a file with several lines becomes one
            // string.
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            // Read errors are logged and return an empty string, which start treats as having no
            // identifier.
            Log.e("login activity", "Can not read file: " + e.toString());
            return "";
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
            return "";
        }
    }
}
