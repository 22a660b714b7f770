package RenriDor;

interface ElementAcceptor {
  /**
   * Throws ConfigException when this parent cannot take the child.
   */
  void addChild(Element child) throws ConfigException;
}
