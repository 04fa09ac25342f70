/*
 * Helpers the screen tests share. open builds an explicit intent, starts it through AppHost.launch
 * and settles the main looper so network answers arrive. next pops the app's started-activity
 * queue. rows and click read and press the R.id.listView_saved list by building each row's view
 * from its adapter.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: opening a screen as its caller does, and reading and clicking its list. */
final class Screens {

    /** Starts a screen with string extras given as name, value pairs, and waits for its answers. */
    static <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in name, value pairs: open(Web.class, "url", address) adds one extra, while
        // an odd count throws ArrayIndexOutOfBoundsException at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return openIntent(intent);
    }

    static <T extends Activity> T openIntent(Intent intent) throws Exception {
        T activity = AppHost.launch(intent);
        AppHost.settle();
        return activity;
    }

    /** The screen that the app asked to start last, started in turn. */
    static <T extends Activity> T openNext() throws Exception {
        return openIntent(next());
    }

    static Intent next() {
        // Each call removes the intent it returns and gives null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView_saved);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for every position, so rows off
            // screen are read as well; a null adapter gives an empty list.
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            names.add(name.getText().toString());
        }
        return names;
    }

    static void click(Activity activity, String row) {
        ListView list = (ListView) activity.findViewById(R.id.listView_saved);
        int position = rows(activity).indexOf(row);
        // A name not in the list gives position -1, which is passed to the adapter as is. The
        // position also serves as the item id the click listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
