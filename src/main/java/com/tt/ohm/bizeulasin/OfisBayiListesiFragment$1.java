package com.tt.ohm.bizeulasin;

/**
 * Tag type of the second constructor parameter of the adapters and comparators that
 * OfisBayiListesiFragment uses; callers pass null.
 */
public class OfisBayiListesiFragment$1 {
}
