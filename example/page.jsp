<%@ page contentType="text/html; charset=UTF-8" %>
<!-- customers of the month -->
<widget:form id="customerForm">
	<widget:text label="customer.title" />
	<widget:input id="name" bean="customerBean" property="name" />
	<widget:table modelData="<%= customerBean.list %>">
		<widget:tableColumn value="name" />
	</widget:table>
	<widget:button action="sendSEAEvent('saveCustomer')" />
</widget:form>
<widget:code>
	customerBean.load();
</widget:code>
