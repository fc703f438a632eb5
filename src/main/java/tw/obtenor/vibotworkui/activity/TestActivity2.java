/*
 * Shows the activity_test2 layout when created, and holds no state or logic of its own.
 */
package tw.obtenor.vibotworkui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tw.obtenor.vibotworkui.R;

public class TestActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
    }
}
