/*
 * Turns a marked-up string into display text. cleanSegments trims the pieces around '#' and '*'
 * and drops empty ones. format then turns '#' into a bullet line, '=' into a line break and '*'
 * into an indented dash line.
 */
package unnamed;

public class TextFormatter {
		
	public static String format (String result){
		
		String text = cleanSegments(result);
		
		String htmlText = text.replaceAll("[#]", "\n"+"\u2022"+" ");
		htmlText = htmlText.replaceAll("[=]", "\n");
		htmlText = htmlText.replaceAll("[*]", "\n" 
											+ "\t" + "-"
											+ " ");
		
		return htmlText;
		
	}
	
	private static String cleanSegments(String text){
		
		// Example: " a # # b *c" becomes "a#b*c", which format turns into "a", "• b" and "\t- c"
		// on separate lines.
		String[] segments = text.split("[#]");
		StringBuilder segmentBuilder = new StringBuilder("");
		
		for(int i = 0; i < segments.length; i++){
		
			if(segments[i].trim().length() > 0){
				
				if(i > 0){
					segmentBuilder.append("#"+segments[i].trim());
				}else{
					segmentBuilder.append(segments[i].trim());
				}
				
			}
		}

		segments = segmentBuilder.toString().split("[*]");
		segmentBuilder = new StringBuilder("");
		
		for(int i = 0; i < segments.length; i++){
			
			if(segments[i].trim().length() > 0){
				
				if(i > 0){
					segmentBuilder.append("*"+segments[i].trim());
				}else{
					segmentBuilder.append(segments[i].trim());
				}
			}
		}
		
		return segmentBuilder.toString();
	}
	
}
