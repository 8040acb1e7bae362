package cc.talrilin.guide.audition;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for screens that should be closed together: each instance registers itself with
 * MyApplication when created, so MyApplication.killActivity can finish it, and leaves when
 * destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the activity is already initialised when it joins
        // the list.
        MyApplication.setActivity(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }
}
