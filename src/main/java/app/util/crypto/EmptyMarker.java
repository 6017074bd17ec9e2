/*
 * Declares a package-private class with no members.
 */
package app.util.crypto;

class EmptyMarker {
}
