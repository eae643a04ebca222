/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.welravia.onekey.manage.bean;

public class CustomResult {}
