/*
 * Empty abstract base type that NotificationDisplayer extends.
 */
package app.push.notification;

public abstract class BaseNotifier {
}
