/*
 * A second name for common.Composite; both names refer to one class.
 */
package e1

typealias SharedComponent = common.Composite
