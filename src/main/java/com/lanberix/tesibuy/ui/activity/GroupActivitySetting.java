package com.lanberix.tesibuy.ui.activity;

/** Completed by issue 7. */
public class GroupActivitySetting extends BaseGroupActivity {
}
