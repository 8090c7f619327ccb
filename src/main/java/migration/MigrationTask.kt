/*
 * Carries the store that a migration runs against, held untyped.
 */
package migration

class MigrationTask(@JvmField val store: Any?)
