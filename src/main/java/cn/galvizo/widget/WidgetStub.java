/*
 * Empty public class with no members or behaviour.
 */
package cn.galvizo.widget;

public class WidgetStub {
}
