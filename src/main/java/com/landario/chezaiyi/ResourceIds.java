package com.landario.chezaiyi;

/**
 * Final class with no members, so it holds no identifiers.
 */
public final class ResourceIds {
}
