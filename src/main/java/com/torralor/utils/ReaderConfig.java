/*
 * Settings holder with defaults: empty prefix, "#" comment prefix, limit 50.
 */
package com.torralor.utils;

/**
 * Reader 配置类。
 */
public final class ReaderConfig {
	String prefix = "";
	String commentPrefix = "#";
	int limit = 50;
}
