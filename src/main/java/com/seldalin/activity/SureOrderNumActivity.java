package com.seldalin.activity;

/** A plain screen under its label, showing what it is handed. */
public class SureOrderNumActivity extends PlainActivity {
}
