package com.qualavia;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavia.activity.HomeActivity;
import com.qualavia.utils.Preferences;

import org.junit.Test;

/**
 * The README's start (mvn test -Dtest=Launch), not one of the tests: starts the app here with the
 * API stand-in as AppTest does, and prints its home screen.
 */
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        HomeActivity home = start();
        System.out.println("== " + home.getTitle());
        ListView list = home.findViewById(R.id.lvCakeTitle);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("   " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        System.out.println("[" + ((Button) home.findViewById(R.id.btnAll)).getText() + "] ["
                + ((Button) home.findViewById(R.id.btnFavourite)).getText() + "]");
        System.out.println("ad keys from the API: banner " + Preferences.getBannerKeyList()
                + ", full-screen " + Preferences.getFullScreenKeyList());
    }
}
