package adrt;

/** Stand-in for AIDE's per-method debugger hook: every call records nothing. */
public final class ADRTThread {
  public void onStatementStart(int line) {}

  public void onThisAvailable(Object self) {}

  public void onMethodExit() {}

  public void onObjectVariableDeclare(String name, int slot) {}

  public void onIntVariableDeclare(String name, int slot) {}

  public void onLongVariableDeclare(String name, int slot) {}

  public void onBoolVariableDeclare(String name, int slot) {}

  public void onFloatVariableDeclare(String name, int slot) {}

  public void onCharVariableDeclare(String name, int slot) {}

  public void onVariableWrite(int slot, Object value) {}

  public void onVariableWrite(int slot, int value) {}

  public void onVariableWrite(int slot, long value) {}

  public void onVariableWrite(int slot, boolean value) {}

  public void onVariableWrite(int slot, float value) {}

  public void onVariableWrite(int slot, double value) {}

  public void onVariableWrite(int slot, char value) {}

  public void onVariableWrite(int slot, byte value) {}

  public void onVariableWrite(int slot, short value) {}
}
