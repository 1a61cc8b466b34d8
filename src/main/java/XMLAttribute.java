/**
 * This class represents attribute of XML element
 */
public class XMLAttribute { 
    // name of attribute
    private String name;

    // value of attribute
    private String value;

    XMLAttribute(String name, String value) { 
        this.name = name;
        this.value = value;
    }

    public String getName() { 
        return name;
    }

    public String getValue() { 
        return value;
    }
}
