/*
 * Package-private class with no fields or methods.
 */
package app.pay.core;

class EmptyHolder {
}
