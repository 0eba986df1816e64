/*
 * Shows an exit screen that lists other apps, lets the user quit, go back to the dashboard, or
 * open this app's store page. With a network connection, MoreAppTask downloads a spreadsheet query
 * result off the main thread, turns its rows into SubjectDto entries and fills the RecyclerView,
 * while a banner ad loads. Offline, the list comes from a JSON array cached in AppSession, and
 * with no cache the screen hands over to DashBoard at once. Both paths add to the same
 * subjectDtoList, which setRecyclerView marks with install state and the item click callback reads
 * by position.
 */
package com.it.indianrecipes;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.indianrecipes.adapters.SuggestionListAdapter;
import com.it.indianrecipes.dao.MoreAppsDao;
import com.it.indianrecipes.dto.SubjectDto;
import com.it.indianrecipes.utils.AppConstants;
import com.it.indianrecipes.utils.AppSession;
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

public class HomeSuggestionExit extends AppCompatActivity implements AppConstants,
    View.OnClickListener {

  private RecyclerView mRecyclerView;
  private SuggestionListAdapter suggestionListAdapter;
  /**
   * Shared by parsData, onPostExecute, setRecyclerView and the click callback; it is never
   * cleared, so entries only accumulate for the life of the activity.
   */
  private List<SubjectDto> subjectDtoList;
  TextView tvRateUs, tvNo, tvYes;
  private TextView tvSeeMore;
  private Animation animation;
  private AppSession appSession;
  AdView mAdView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_suggestion_exit);
    // Source of the cached app list used when there is no network.
    appSession = new AppSession(this);
    animation = AnimationUtils.loadAnimation(this, R.anim.translate);
    initView();

    Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
    tvRateUs.startAnimation(myAnim);
  }

  private void initView() {
    mRecyclerView = findViewById(R.id.rv_suggestion);
    tvRateUs = findViewById(R.id.tv_rate_us);
    tvNo = findViewById(R.id.tv_no);
    tvYes = findViewById(R.id.tv_yes);

    mAdView = findViewById(R.id.s_adView);

    // Must exist before either parse path runs, since both add to it rather than assign it.
    subjectDtoList = new ArrayList<>();
    tvSeeMore = findViewById(R.id.tv_more_app);


    tvSeeMore.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(i);
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    // Online path: the task fills the list later in onPostExecute, so the RecyclerView stays empty
    // until the download finishes.
    if (isNetworkAvailable()) {
      new MoreAppTask().execute();
      addView();
    } else {
      // Offline path: the cached string must be a JSON array in the format parsData expects.
      if (appSession.getAdd() != null) {
        parsData(appSession.getAdd());
        setRecyclerView();
        mAdView.setVisibility(View.GONE);
      } else {
        // Neither network nor cache leaves nothing to show, so the user goes straight to the
        // dashboard; the listeners below are still attached to the finishing activity.
        Intent addListIntent = new Intent(this, DashBoard.class);
        startActivity(addListIntent);
        finish();
      }
    }

    tvRateUs.setOnClickListener(this);
    tvNo.setOnClickListener(this);
    tvYes.setOnClickListener(this);
  }

  private void addView() {
    // Looks the view up again by the same id, so it replaces the reference set in initView with
    // the same view.
    mAdView = findViewById(R.id.s_adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    mAdView.setVisibility(View.VISIBLE);
  }

  public static boolean openAnotherApp(Context context, String packagename) {
    // A null launch intent means the package is not installed or has no launcher entry; the caller
    // gets false and nothing is started.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
    if (intent == null) {
      return false;
    }
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    context.startActivity(intent);
    return true;
  }

  /**
   * Installed is judged only by the existence of a launch intent, so a package without a launcher
   * activity counts as not installed.
   */
  protected boolean isAppInstalled(String uri) {
    PackageManager pm = getPackageManager();
    boolean installed = false;
    Intent intent = pm.getLaunchIntentForPackage(uri);
    if (intent != null) {
      installed = true;
    }
    return installed;
  }

  /**
   * Returns false when there is no active network or when the lookup throws.
   */
  public boolean isNetworkAvailable() {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnected();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private void loadfragment() {
    Intent dashIntent = new Intent(HomeSuggestionExit.this, Math.class);
    startActivity(dashIntent);
    finish();
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_yes:
        // Yes ends the whole process rather than just finishing this activity.
        System.exit(1);
        break;

      case R.id.tv_no:
        Intent addListIntent = new Intent(this, DashBoard.class);
        startActivity(addListIntent);
        finish();
        break;

      case R.id.tv_rate_us:

        Intent i = new Intent(Intent.ACTION_VIEW);
        // The store link comes from a string resource, so changing the target needs no code change
        // here.
        i.setData(Uri.parse(getResources().getString(R.string.app_link)));
        startActivity(i);
        // The process is ended straight after the view intent is handed off, so the user leaves
        // for the store and does not come back to this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        break;
    }
  }

  class MoreAppTask extends AsyncTask<Void, String, String> {
    ProgressDialog mProgressDialog;

    @Override protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is shown with a custom layout and a transparent window and cannot be cancelled;
      // it blocks the screen until onPostExecute dismisses it.
      mProgressDialog = ProgressDialog.show(HomeSuggestionExit.this, null, null);
      mProgressDialog.setContentView(R.layout.progress_loader_new);
      mProgressDialog.getWindow().setBackgroundDrawable(
          new ColorDrawable(android.graphics.Color.TRANSPARENT));
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
    }

    @Override protected String doInBackground(Void... args) {
      // Stays empty if the download throws an IOException, which makes onPostExecute skip parsing.
      String serviceResponse = "";
      try {
        MoreAppsDao moreAppsDao = new MoreAppsDao();
        serviceResponse = moreAppsDao.downloadUrl(
            "https://spreadsheets.google.com/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY");
      } catch (IOException e) {
        e.printStackTrace();
      }
      return serviceResponse;
    }

    @Override protected void onPostExecute(String serviceResponse) {
      super.onPostExecute(serviceResponse);
      mProgressDialog.dismiss();
      if (serviceResponse != null && !serviceResponse.equals("")) {
        // The response wraps the table object in another object; cut out the inner one.
        final int firstBracket = serviceResponse.indexOf("{");
        // Example: for x({"t":{"rows":[]}}) the first brace is at 2, the second at 7 and the last
        // at 18, so substring(7, 18) gives {"rows":[]}; the end index is exclusive, so only the
        // outer closing brace is dropped.
        final int secondBracket = serviceResponse.indexOf("{", firstBracket + 1);
        final int thirdBracket = serviceResponse.lastIndexOf("}");
        JSONObject json = null;
        try {
          json = new JSONObject(serviceResponse.substring(secondBracket, thirdBracket));
          try {
            JSONArray rows = json.getJSONArray("rows");
            String pkgName = getPackageName();
            for (int i = 0; i < rows.length(); i++) {
              JSONObject row = rows.getJSONObject(i);
              JSONArray cells = row.getJSONArray("c");
              // Each row's cell array is read by position: cell 3 is the name, 4 the app id and 5
              // the logo; a row with fewer cells throws and ends the loop.
              String name = cells.getJSONObject(3).getString("v");
              String appId = cells.getJSONObject(4).getString("v");
              String logo = cells.getJSONObject(5).getString("v");
                // Leaves this app itself out of the suggestions, using the running package name.
                if (!pkgName.equals(appId)) {
                  SubjectDto subjectDto = new SubjectDto(name,
                            getResources().getString(R.string.app_link_url_prefix)
                                     + appId, logo,
                           appId);
                  subjectDtoList.add(subjectDto);
                  // Called once per added row, so the adapter is rebuilt and install flags are
                  // refreshed after every entry, not once at the end.
                  setRecyclerView();
              }
            }

          } catch (JSONException e) {
            // A malformed row stops the loop, but rows added before it stay in the list and on
            // screen.
            e.printStackTrace();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Joins the response lines with no separators and returns null if anything fails, since every
   * exception and error is only printed.
   */
  public String doRequestAndExecute(String serviceUrl) throws IOException {
    String serviceResponse = null;
    InputStream is = null;
    HttpURLConnection urlConnection = null;
    try {
      Log.i(getClass().getName(), "serviceUrl : " + serviceUrl);
      URL url = new URL(serviceUrl);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.connect();
      is = urlConnection.getInputStream();
      BufferedReader rd = new BufferedReader(new InputStreamReader(is));
      StringBuffer sb = new StringBuffer();
      String line;
      while ((line = rd.readLine()) != null) {
        sb.append(line);
      }
      serviceResponse = sb.toString();
      rd.close();
      Log.i(getClass().getName(), "Response : " + serviceResponse);
    } catch (Error error) {
      error.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        urlConnection.disconnect();
        if (is != null) {
          is.close();
        }
      } catch (Exception closeException) {
        closeException.printStackTrace();
      }
    }
    return serviceResponse;
  }

  /**
   * Reads a JSON array of objects with id, app_id, name and icon keys; a failure on any record
   * stops the loop and keeps the records already added.
   */
  private void parsData(String response) {
    try {
      JSONArray jsonArray = new JSONArray(response);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject rec = jsonArray.getJSONObject(i);
        // The value is discarded, but reading it makes a record without an id throw and end
        // parsing.
        rec.getString("id");
        String appId = rec.getString("app_id");
        String name = rec.getString("name");
        String icon = rec.getString("icon");
        SubjectDto subjectDto =
            new SubjectDto(name, getResources().getString(R.string.app_link_url_prefix) + appId,
                icon, appId);
        Log.i(getClass().getName(), "==============" + appId + "------------com.it.indianrecipes");
        // Unlike the online path, the excluded package is written out rather than read from
        // getPackageName.
        if (!"com.it.indianrecipes".equals(appId)) {
          subjectDtoList.add(subjectDto);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes every entry's install flag before building a new adapter, because the adapter and
   * the click callback rely on it to choose between launching and opening the store.
   */
  public void setRecyclerView() {
    for (int i = 0; i < subjectDtoList.size(); i++) {
      boolean isInstalled = isAppInstalled(subjectDtoList.get(i).getAppId());
      if (isInstalled) {
        subjectDtoList.get(i).setAppInstall(true);
      } else {
        subjectDtoList.get(i).setAppInstall(false);
      }
    }

    suggestionListAdapter = new SuggestionListAdapter(this, subjectDtoList, onItemClickCallback);
    mRecyclerView.setAdapter(suggestionListAdapter);
    LayoutAnimationController animation =
        AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
    // Sets the fall-down animation for the list's children each time a new adapter is set.
    mRecyclerView.setLayoutAnimation(animation);
    suggestionListAdapter.notifyDataSetChanged();
  }

  private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
    @Override public void onClicked(View view, int position, String viewType) {
      if (subjectDtoList != null) {
        // Installed apps are launched directly; others open the store link built from the prefix
        // and app id.
        if (subjectDtoList.get(position).isAppInstall()) {
          openAnotherApp(HomeSuggestionExit.this, subjectDtoList.get(position).getAppId());
        } else {
          Intent i = new Intent(Intent.ACTION_VIEW,
              Uri.parse(subjectDtoList.get(position).getClassLink()));
          startActivity(i);
        }
      }
    }
  };

  /**
   * The empty body ignores the back button, so the screen can only be left through its own
   * buttons.
   */
  @Override public void onBackPressed() {
  }
}
