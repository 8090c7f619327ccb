/*
 * A class with no state or behavior; instances differ only by identity.
 */
package entries

class EntryTag
