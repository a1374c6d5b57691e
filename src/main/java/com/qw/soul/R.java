package com.qw.soul;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int permission_calender = 0x7f1103c8;

    public static final int permission_call = 0x7f1103c9;

    public static final int permission_camera = 0x7f1103ca;

    public static final int permission_contact = 0x7f1103cb;

    public static final int permission_jump_failed = 0x7f1103cc;

    public static final int permission_location = 0x7f1103cd;

    public static final int permission_microphone = 0x7f1103ce;

    public static final int permission_phone_status = 0x7f1103cf;

    public static final int permission_sensor = 0x7f1103d0;

    public static final int permission_sms = 0x7f1103d1;

    public static final int permission_storage = 0x7f1103d2;

    public static final int permission_undefined = 0x7f1103d3;
  }
}
