package org.selnolin.poultrymanager.utils;

/**
 * The null-safe string helpers that the screens call, as commons-lang3 provides them.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
