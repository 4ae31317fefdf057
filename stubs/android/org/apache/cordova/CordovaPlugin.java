package org.apache.cordova;

/**
 * Stand-in for Apache Cordova's plugin type: empty, as TitleWebview only names it.
 */
public class CordovaPlugin {
}
