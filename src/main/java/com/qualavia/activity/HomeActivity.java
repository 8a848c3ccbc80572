package com.qualavia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.qualavia.R;
import com.qualavia.database.DatabaseHelper;
import com.qualavia.fragment.CakeCategoryFragment;
import com.qualavia.utils.Constants;
import com.qualavia.utils.Preferences;
import com.qualavia.utils.https.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The start: the recipe list, or the favourites, with a recipe's detail pushed over it.
 */
public class HomeActivity extends AppCompatActivity {

    // How many screens the list has pushed over itself; isBackFlag is true while there are any.
    public static int count = 0;
    public static boolean isBackFlag = false;
    public static Fragment currentFragment;

    private static HomeActivity homeActivity;
    private String listTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeActivity = this;
        // The recipes are read from the bundled database, copied on the first start.
        try {
            new DatabaseHelper(this).CreateDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new AdKeysTask().execute();

        findViewById(R.id.btnAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("0", getString(R.string.app_name));
            }
        });
        findViewById(R.id.btnFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("1", getString(R.string.favourites));
            }
        });
        showList("0", getString(R.string.app_name));
    }

    /**
     * Shows the full list ("0") or the favourites ("1") in place of whatever is shown.
     */
    private void showList(String isFavourite, String title) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        count = 0;
        isBackFlag = false;
        listTitle = title;
        currentFragment = new CakeCategoryFragment(isFavourite);
        makeFragmentVisible(currentFragment, title, 0);
    }

    /**
     * Shows fragment in the container under title; with pushed 1 it goes over the list, and Back
     * returns to the list.
     */
    public static void makeFragmentVisible(Fragment fragment, String title, int pushed) {
        FragmentTransaction transaction = homeActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, fragment);
        if (pushed == 1) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        homeActivity.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (isBackFlag && count > 0) {
            --count;
            isBackFlag = count > 0;
            getSupportFragmentManager().popBackStack();
            setTitle(listTitle);
        } else {
            finish();
        }
    }

    /**
     * Fetches the ad keys from the app's API and stores them; a failed request or an answer whose
     * flag is false keeps the stored ones.
     */
    private static class AdKeysTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject answer = new JSONObject(RestClient.getInstance().getRequestToServer(Constants.MainUrl + Constants.Avts_List));
                if (answer.optBoolean(Constants.flag)) {
                    JSONArray data = answer.getJSONArray(Constants.data);
                    ArrayList<String> bannerKeys = new ArrayList<>();
                    ArrayList<String> fullScreenKeys = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        bannerKeys.add(data.getJSONObject(i).getString(Constants.banner));
                        fullScreenKeys.add(data.getJSONObject(i).getString(Constants.fullscreen));
                    }
                    Preferences.setBannerKeyList(bannerKeys);
                    Preferences.setFullScreenKeyList(fullScreenKeys);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
