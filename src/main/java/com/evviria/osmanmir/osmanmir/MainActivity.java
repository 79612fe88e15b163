package com.evviria.osmanmir.osmanmir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evviria.osmanmir.R;

/**
 * The launcher: a home screen whose button opens gotoMain. gotoMain's back key starts this screen
 * again, so it closes itself when it hands over.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnenter).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, gotoMain.class));
        finish();
    }
}
