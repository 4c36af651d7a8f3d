package com.tt.ohm.bizeulasin;

/**
 * Tag type of the second constructor parameter of the adapters and comparators that
 * IstekBildirimiFragment uses; callers pass null.
 */
public class IstekBildirimiFragment$1 {
}
