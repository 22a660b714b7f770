package RenriDor;

/**
 * Declares Cloneable but no public clone, so Object.clone stays protected.
 */
class via implements Cloneable {
}
