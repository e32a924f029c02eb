/*
 * Stand-in for Realm's Java SDK (io.realm), which needs its native library and Gradle's bytecode
 * step and so cannot run on the JVM. Only the members the app calls are here.
 */
package io.realm;

/**
 * Base class of every stored model class.
 */
public abstract class RealmObject {
}
