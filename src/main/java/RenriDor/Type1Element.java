package RenriDor;

/**
 * Same length-prefixed body as Type0Element, with nothing added.
 */
class Type1Element extends Type0Element {
}
