package com.seldalin.tickets;

import com.seldalin.activity.PlainActivity;

/** The coupon list: a plain screen under its label, showing what it is handed. */
public class AllTicketsListActivity extends PlainActivity {
}
