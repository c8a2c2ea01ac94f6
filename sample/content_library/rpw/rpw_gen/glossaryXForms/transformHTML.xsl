<?xml version="1.0" encoding="iso-8859-1"?>
<!-- Renders the merged glossary as the published glossary page: one
     definition list, a term (with its anchor) and its definitions. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="iso-8859-1"/>
	<xsl:template match="/rup_glossary_set">
		<html>
			<head><title>Glossary</title></head>
			<body>
				<h1>Glossary</h1>
				<dl>
					<xsl:for-each select="rup_term">
						<dt><a name="{@anchor_tag}"><b><xsl:value-of select="normalize-space(title)"/></b></a></dt>
						<xsl:for-each select="rup_definition">
							<dd><xsl:copy-of select="string_def/node()"/></dd>
						</xsl:for-each>
					</xsl:for-each>
				</dl>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
