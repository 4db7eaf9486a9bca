package kr.cysavik.photoping.kactress.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Push messaging expects this exact package name plus ".permission.C2D_MESSAGE".
     */
    public static final String C2D_MESSAGE="kr.cysavik.photoping.kactress.android.permission.C2D_MESSAGE";
  }
}
