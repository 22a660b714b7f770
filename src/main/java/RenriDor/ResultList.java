package RenriDor;

import java.util.ArrayList;

/**
 * An ArrayList under its own type, with no added behaviour.
 */
public class ResultList<T> extends ArrayList<T> {
}
