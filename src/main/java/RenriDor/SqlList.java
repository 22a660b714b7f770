package RenriDor;

import java.util.ArrayList;

public class SqlList<T> extends ArrayList<T> {
}
