/*
 * Holds the name of this app's JPUSH_MESSAGE permission as a string constant.
 */
package qmjx.bingde.com;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="qmjx.bingde.com.permission.JPUSH_MESSAGE";
  }
}
