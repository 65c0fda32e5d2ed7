package com.syteno.android.alive.util;

/**
 * 时事不能找到异常
 */
public class ArticleNotExistException extends RuntimeException {
}
