// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target.common.webform;

public class WebFormClient {}
