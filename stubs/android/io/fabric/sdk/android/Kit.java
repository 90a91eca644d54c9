// Stand-in for Fabric's kit type: a library that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
