package RenriDor;

/**
 * Declares no state or behaviour; it serves only as a type.
 */
public class Catalog {
}
