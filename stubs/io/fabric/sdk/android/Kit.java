// Stand-in for Fabric (not served for this code); only the members the app calls.
package io.fabric.sdk.android;

/** A library that Fabric.with starts; the stand-in kits do nothing. */
public abstract class Kit<Result> {
}
