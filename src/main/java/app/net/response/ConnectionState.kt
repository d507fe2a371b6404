/*
 * Names the states a connection can be in, each with an integer code.
 */
package app.net.response

enum class ConnectionState(value: Int) {
    CANCELLED(0),
    UNKNOWN(1),
    PENDING(2),
    SHIPPED(3),
    CONNECTED(4),
    CONFIGURED(5),
    ACTIVE(6)
}
