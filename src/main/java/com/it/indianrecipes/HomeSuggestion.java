/*
 * Start screen that lists other apps to suggest before the user moves on to DashBoard. Online, it
 * loads a banner ad and runs MoreAppTask. MoreAppTask downloads a spreadsheet query through
 * MoreAppsDao, parses its rows into SubjectDto entries and caches them in AppSession. Offline, it
 * rebuilds the list from that cache, and with no cache it goes straight to DashBoard.
 * setRecyclerView marks each entry as installed or not, and a tap either launches the installed
 * app or opens the entry's link. subjectDtoList is the one list filled by both paths and read by
 * the adapter and the click callback.
 */
package com.it.indianrecipes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.indianrecipes.adapters.SuggestionListAdapter;
import com.it.indianrecipes.dao.MoreAppsDao;
import com.it.indianrecipes.dto.SubjectDto;
import com.it.indianrecipes.utils.AppSession;
import com.it.indianrecipes.utils.BaseInterface;
import com.it.indianrecipes.utils.OnClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSuggestion extends AppCompatActivity implements BaseInterface {
    private RelativeLayout tvContinue;
    /**
     * Created empty in initView. Both the online and cached paths append to it, and the adapter
     * and click callback read this same list.
     */
    private List<SubjectDto> subjectDtoList;
    private RecyclerView mRecyclerView;
    private SuggestionListAdapter suggestionListAdapter;
    private AppSession appSession;
    private TextView tvSeeMore;
    private AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_suggestion);
        appSession = new AppSession(HomeSuggestion.this);
        initView();
    }

    private void initView() {
        subjectDtoList = new ArrayList<SubjectDto>();
        mRecyclerView = findViewById(R.id.rv_suggestion);
        mRecyclerView.setNestedScrollingEnabled(false);
        tvContinue = findViewById(R.id.rl_data);
        tvSeeMore = findViewById(R.id.tv_more_app);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
            }
        });
        // finish() removes this screen, so going back from DashBoard does not return here.
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(HomeSuggestion.this, DashBoard.class);
                startActivity(go);
                finish();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Three outcomes: online shows the ad and fetches the list, offline with a cache rebuilds
        // the list from it, and offline without a cache skips straight to DashBoard.
        if (isNetworkAvailable()) {
            new MoreAppTask().execute();
            // The task runs in the background, so the ad starts loading while the list is still
            // being fetched.
            addView();
        } else if (appSession.getAdd() != null) {
            parsData(appSession.getAdd());
            setRecyclerView();
        } else {
            startActivity(new Intent(this, DashBoard.class));
            finish();
        }
    }

    private void addView() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * position indexes subjectDtoList, the same list the adapter shows. The isAppInstall flag it
     * reads is set by setRecyclerView.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String text) {

            if (subjectDtoList != null) {
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(HomeSuggestion.this, subjectDtoList.get(position).getAppId());
                } else {
                    // For apps not installed, classLink is the app_link_url_prefix string resource
                    // followed by the app id, opened with ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(subjectDtoList.get(position).getClassLink()));
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Returns false without starting anything when the package has no launch intent. The click
     * callback ignores this result.
     */
    public static boolean openAnotherApp(Context context, String appPackageLink) {

        PackageManager packageManager = context.getPackageManager();
        Intent i = packageManager.getLaunchIntentForPackage(appPackageLink);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    /**
     * A package counts as installed only if it has a launcher entry, so an installed package
     * without one reports false.
     */
    protected boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;

        Intent intent = pm.getLaunchIntentForPackage(uri);
        if (intent != null) {
            app_installed = true;
        } else {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Reads the whole response body and returns it, or returns null if anything is thrown,
     * including an Error. The connection and stream are released in finally either way.
     */
    public String doRequestAndExecute(String serviceUrl) throws IOException {
        String oResponse = null;
        HttpURLConnection lHttpURLConnection = null;
        InputStream lInputStream = null;

        try {
            StringBuffer lStringBuffer;
            Log.i(getClass().getName(), "serviceUrl : " + serviceUrl);
            URL lUrl = new URL(serviceUrl);
            lHttpURLConnection = (HttpURLConnection) lUrl.openConnection();
            if (lHttpURLConnection != null) {
                lHttpURLConnection.connect();
                lInputStream = lHttpURLConnection.getInputStream();
                BufferedReader lReader = new BufferedReader(new InputStreamReader(lInputStream));
                String line;
                lStringBuffer = new StringBuffer();
                // readLine drops line breaks, so a body of "a" and "b" on two lines comes back as
                // "ab".
                while ((line = lReader.readLine()) != null) {
                    lStringBuffer.append(line);
                }
                oResponse = lStringBuffer.toString();
                lReader.close();
                Log.i(getClass().getName(), "Response : " + oResponse);
            }

        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (lHttpURLConnection != null) {
                    lHttpURLConnection.disconnect();
                    lHttpURLConnection = null;
                }
                if (lInputStream != null) {
                    lInputStream.close();
                    lInputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oResponse;
    }

    class MoreAppTask extends AsyncTask<Void, String, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog with a custom layout and transparent background blocks the
            // screen until onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(HomeSuggestion.this, null, null);
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // If the download throws IOException, the result stays "" and onPostExecute skips all
            // parsing.
            String response = "";
            String url = "https://spreadsheets.google.com/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY";
            try {
                MoreAppsDao moreAppsDao = new MoreAppsDao();
                response = moreAppsDao.downloadUrl(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // A null or empty result leaves the list empty and the cache untouched; only the
            // dialog is dismissed.
            if (result != null && !result.equals("")) {
                try {
                    // Cut the inner table object out of the wrapped query response
                    int a = result.indexOf("{");
                    // b is the second opening brace and c the last closing brace, and substring
                    // excludes c. For x({"s":1,"table":{"rows":[]}}); this gives a=2, b=17, c=28
                    // and the text {"rows":[]}. It works only when the first nested object is the
                    // table.
                    int b = result.indexOf("{", a + 1);
                    int c = result.lastIndexOf("}");
                    result = result.substring(b, c);
                    JSONObject jsonObject = new JSONObject(result);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        String subject_name;
                        String classLink;
                        String iconLink, appId;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonData = jsonArray.getJSONObject(i);
                            // Each row's "c" array holds its cells, and cells 3, 4 and 5 give
                            // name, app id and icon, each under "v". A missing cell throws
                            // JSONException, which ends the loop but keeps the rows already added.
                            JSONArray jsonArrayObject = jsonData.getJSONArray("c");
                            subject_name = jsonArrayObject.getJSONObject(3).getString("v");
                            appId = jsonArrayObject.getJSONObject(4).getString("v");
                            iconLink = jsonArrayObject.getJSONObject(5).getString("v");
                            SubjectDto subjectDto;
                            String pKName = getPackageName();
                            // Rows whose app id equals this app's package are skipped, so the app
                            // never suggests itself.
                            if (pKName.equals(appId)) {
                            } else {
                                classLink = getResources().getString(R.string.app_link_url_prefix) + appId;
                                subjectDto = new SubjectDto(subject_name, classLink, iconLink, appId);
                                subjectDtoList.add(subjectDto);
                                // Called after each added row, so the install check and a fresh
                                // adapter are redone as the list grows.
                                setRecyclerView();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The rows shown are cached in the form parsData reads, for a start without
                    // a network.
                    JSONArray cache = new JSONArray();
                    for (SubjectDto subjectDto : subjectDtoList) {
                        // The keys written here are the ones parsData reads. An empty list is
                        // still saved as "[]", which is not null, so a later offline start takes
                        // the cached branch.
                        cache.put(new JSONObject().put("app_id", subjectDto.getAppId())
                                .put("name", subjectDto.getClassName()).put("icon", subjectDto.getClassLogoString()));
                    }
                    appSession.setAdd(cache.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any parse failure is logged and stops the loop, but entries added before it stay in the
     * list. A missing "app_id", "name" or "icon" throws, while "id" uses optString and may be
     * absent.
     */
    private void parsData(String data) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                String id = jsonData.optString("id");
                String appId = jsonData.getString("app_id");
                String name = jsonData.getString("name");
                String icon = jsonData.getString("icon");
                String url = getResources().getString(R.string.app_link_url_prefix) + appId;
                SubjectDto subjectDto = new SubjectDto(name, url, icon, appId);
                Log.i(getClass().getName(), "==============" + appId + "------------" + "com.it.indianrecipes");
                // Unlike the online path, which compares with getPackageName(), this compares with
                // a fixed package string.
                if ("com.it.indianrecipes".equals(appId)) {
                } else {
                    subjectDtoList.add(subjectDto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Install status is refreshed for every entry before a new adapter is set on the same list,
     * and the fall-down layout animation plays on the list's next layout.
     */
    public void setRecyclerView() {
        for (int i = 0; i < subjectDtoList.size(); i++) {
            if (isAppInstalled(subjectDtoList.get(i).getAppId())) {
                subjectDtoList.get(i).setAppInstall(true);
            } else {
                subjectDtoList.get(i).setAppInstall(false);
            }
        }
        suggestionListAdapter = new SuggestionListAdapter(this, subjectDtoList, onItemClickCallback);
        mRecyclerView.setAdapter(suggestionListAdapter);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(HomeSuggestion.this, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(animation);
        suggestionListAdapter.notifyDataSetChanged();
    }

    /**
     * True only when an active network reports itself connected; any exception while querying is
     * logged and gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isconneted = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isconneted = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isconneted;
    }

}
