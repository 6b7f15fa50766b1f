/**
 * One item of the settings file: its name and its value as text.
 */
public class ConfigItem {
  String name;
  String value;

  /**
   * value may later be overwritten by GlobalParams.reflect.
   */
  public ConfigItem(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
