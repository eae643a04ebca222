/*
 * Empty class with no fields, methods or constructor logic.
 */
package com.welravia.onekey.manage;

public class DataBindingInfo {
}
