package com.dalberio.hinditoenglish.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen that the hub's Start button opens. These files give it no content of its own.
 */
public class MainActivity extends AppCompatActivity
{
}
