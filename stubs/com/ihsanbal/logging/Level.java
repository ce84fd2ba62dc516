// Stand-in for the LoggingInterceptor library (com.ihsanbal.logging): how much of each exchange is logged.
package com.ihsanbal.logging;

public enum Level {
    BASIC
}
