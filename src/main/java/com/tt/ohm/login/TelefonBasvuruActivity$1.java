package com.tt.ohm.login;

/**
 * Only selects the public TelefonBasvuruAdapter constructor; it carries nothing.
 */
public class TelefonBasvuruActivity$1 {
}
