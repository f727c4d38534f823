package com.velnono.app;

/**
 * Lists the explore places nearest first.
 */
// SKELETON: City guide lists
public class AroundMeActivity extends GFIActivity {
}
