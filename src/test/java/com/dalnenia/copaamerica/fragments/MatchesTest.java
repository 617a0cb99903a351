package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void results() throws Exception {
        TestSupport.startServer();
        Activity home = TestSupport.start(new Intent(context, HomeActivity.class));
        ListView drawer = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) System.out.println("row " + i + " " + drawer.getAdapter().getItem(i));
        tap(drawer, 5);
        TestSupport.until(() -> {
            View v = home.findViewById(R.id.listView);
            return v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0;
        });
        ListView list = home.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("item " + i + " " + list.getAdapter().getItem(i));
        tap(list, 1);
        Activity details = TestSupport.follow(home);
        System.out.println("details " + details);
        TestSupport.until(() -> ((android.widget.TextView) details.findViewById(R.id.textView_nombre_estadio)).getText().length() > 0);
        System.out.println("ok");
    }
}
