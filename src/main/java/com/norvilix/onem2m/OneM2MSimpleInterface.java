/*
 * Wraps a OneM2MInterface transport (HTTP or MQTT) with blocking helpers that turn one call into
 * one request and either a resource or an exception. Each operation gets a new request primitive
 * from the transport's ResourceFactory. It sets the originator from the stored from value, or from
 * an AE-ID stem for registration, and sets the target through the address generator: a structured
 * path or an unstructured resource id. It then calls create, register, delete, update or get on
 * the transport and maps the response status code to a checked exception, with unlisted codes
 * becoming RuntimeException. The from value, generator and transport are shared by every call, and
 * setFrom reconnects the transport with the new originator.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2MInterfaceImpl;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.ResourceFactory;

import java.net.URI;

public class OneM2MSimpleInterface {

	/**
	 * Originator put on every request except the AE registration calls; it stays null when built
	 * with the URL-only constructor until setFrom is called.
	 */
	String from = null;
	/**
	 * Transport that every operation sends through; it also owns the ResourceFactory used to build
	 * requests.
	 */
	OneM2MInterface intf;
	/**
	 * Produces the To address for each request and the scheme, authority and cseId passed to
	 * connect.
	 */
	OneM2mAddressGenerator addressGenerator;

	/**
	 * <b>OneM2MInterfaceImpl</b>(http 구현체) 로 생성한다
	 * 
	 * @param CseRelativeUrl
	 *            url string
	 */
	public OneM2MSimpleInterface(String CseRelativeUrl) {
		URI uri = URI.create(CseRelativeUrl);
		String address = uri.getScheme() + "://" + uri.getAuthority();
		String cseName = uri.getPath().substring(1);

		// This constructor neither sets from nor calls connect; setFrom does both, using the
		// generator built below.
		this.intf = new OneM2MInterfaceImpl();
		this.addressGenerator = OneM2mAddressGenerator.createCseRelativeAddressGenerator(address, cseName);
	}

	/**
	 * 멀티 구현체의 OneM2M Simple Interface 를 생성한다. <br>
	 * 주소가 "http" 로 시작하면 HTTP 구현체를, 그 외에는 MQTT 구현체를 사용한다.
	 */
	public OneM2MSimpleInterface(String from, OneM2mAddressGenerator addressGenerator) {
		this.from = from;
		// The same scheme-and-authority string picks the transport below and is the target given
		// to connect.
		String address = addressGenerator.getSchemeAndAuthority();

		this.addressGenerator = addressGenerator;
		// The check is case-sensitive and also matches "https". Any other scheme, such as "mqtt",
		// selects the MQTT implementation. Either one is connected with the generator's scheme,
		// authority and cseId.
		if (address.startsWith("http")) {
			this.intf = new OneM2MInterfaceImpl();
		} else {
			this.intf = new OneM2mInterfaceMQTT();
		}
		// A generator made by the two-argument CSE-relative factory has no cseId, so connect
		// receives null here.
		intf.connect(address, from, addressGenerator.getCseId());
	}

	/**
	 * CSE-Relative 주소 기반의 <b>OneM2MInterfaceImpl</b>(http 구현체) 를 생성한다
	 * 
	 * @param from
	 *            CSE REQUEST 발신자 ID
	 * @param address
	 *            http 스펙에 따라 작성된 상대 URL 형태의 CSE 주소 (ex: http://HOST:PORT)
	 * @param cseName
	 *            CSE 이름 (ex: Mail)
	 */
	public OneM2MSimpleInterface(String from, String address, String cseName) {
		// Builds an HTTP transport without calling connect; structured addresses use cseName only.
		this.from = from;
		addressGenerator = OneM2mAddressGenerator.createCseRelativeAddressGenerator(address, cseName);
		intf = new OneM2MInterfaceImpl();
	}

	/**
	 * SP-Relative 주소 기반의 <b>OneM2MInterfaceImpl</b>(http 구현체) 를 생성한다
	 * 
	 * @param from
	 *            CSE REQUEST 발신자 ID
	 * @param address
	 *            http 스펙에 따라 작성된 상대 URL 형태의 CSE 주소 (ex: http://HOST:PORT)
	 * @param cseId
	 *            CSE ID (ex: Proposer)
	 * @param cseName
	 *            CSE 이름 (ex: Mail)
	 */
	public OneM2MSimpleInterface(String from, String address, String cseId, String cseName) {
		this.from = from;
		// The SP-relative generator puts cseId into both structured and unstructured addresses,
		// and its AE-ID stems start with "/".
		addressGenerator = OneM2mAddressGenerator.createSpRelativeAddressGenerator(address, cseId, cseName);
		intf = new OneM2MInterfaceImpl();
	}

	/**
	 * 직접 생성된 <b>OneM2MInterface</b> 를 가지고 OneM2MSimpleInterface 를 생성한다.
	 */
	public OneM2MSimpleInterface(OneM2MInterface intf, String from, String address, String cseId, String cseName) {
		this.from = from;
		this.intf = intf;
		// connect runs before the generator exists, using the caller's address and cseId directly.
		intf.connect(address, from, cseId);
		// Although cseId is kept, the generator is CSE-relative, so structured addresses are built
		// from cseName and unstructured ones from the scheme and authority only.
		addressGenerator = OneM2mAddressGenerator.createCseRelativeAddressGenerator(address, cseId, cseName);
	}

	/**
	 * 직접 생성된 <b>OneM2MInterface</b> 를 가지고 OneM2MSimpleInterface 를 생성한다.
	 */
	public OneM2MSimpleInterface(OneM2MInterface intf, String from, OneM2mAddressGenerator addressGenerator) {
		this.from = from;

		this.addressGenerator = addressGenerator;
		this.intf = intf;
		// The transport is connected with the generator's values, so the transport and later
		// address generation agree on scheme, authority and cseId.
		intf.connect(addressGenerator.getSchemeAndAuthority(), from, addressGenerator.getCseId());
	}

	/**
	 * <b>OneM2MInterface</b> 가 가지고 있는 ResourceFactory 를 되돌려 준다.<br>
	 * <b>OneM2MResource</b> 를 생성해야 할때 이 경로를 통해 생성하도록 한다
	 * 
	 * @return ResourceFactory
	 */
	public ResourceFactory getResourceFactory() {
		return intf.getResourceFactory();
	}

	public void setFrom(String from) {
		this.from = from;
		// Reconnecting keeps the transport's identity in step with the originator placed on later
		// requests; the generator and transport must already be set.
		intf.connect(addressGenerator.getSchemeAndAuthority(), from, addressGenerator.getCseId());
	}

	public String getFrom() {
		return from;
	}

	/**
	 * CREATE operation 을 통해 주어진 경로(parent)하부에 계층적으로 자원을 생성한다
	 * 
	 * @param parentPath
	 *            경로
	 * @param name
	 *            (optional) 생성할 자원의 이름. null 인 경우 이름을 지정하지 않는다.
	 * @param resource
	 *            생성할 자원 객체
	 * @return 성공시 생성한 자원 되돌림.
	 * @throws OneM2mNotFoundException
	 * @throws OneM2mConflictException
	 * @throws OneM2mBadRequestException
	 * @throws OneM2mAccessDeniedException
	 */
	public OneM2MResource create(String parentPath, String name, OneM2MResource resource)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		// Each call builds a new request, so no request state carries over between operations.
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(parentPath));
		request.setContent(resource);

		// A null name leaves whatever name the resource already has; a non-null name is written
		// into the caller's resource object.
		if (name != null) {
			resource.setResourceName(name);
		}

		OneM2MResponse response = intf.create(request);
		// Success is judged by non-null content, not by status code; a response with no content,
		// even under a success code, goes to the switch, where any code not listed ends in
		// RuntimeException.
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			// 4000 becomes a bad-request exception, 4004 not-found, 4103 access-denied, and 6010,
			// 4105 and 5106 conflict exceptions with different messages.
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + parentPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 6010:
				throw new OneM2mConflictException(response, "MAX_NUMBER_OF_MEMBER_EXCEEDED");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}

	}
	
	/**
	 * CREATE operation 을 통해 주어진 경로(parent)하부에 계층적으로 자원을 생성한다
	 * 
	 * @param parentPath
	 *            경로
	 * @param name
	 *            (optional) 생성할 자원의 이름. null 인 경우 이름을 지정하지 않는다.
	 * @param resource
	 *            생성할 자원 객체
	 * @return 성공시 생성한 자원 되돌림.
	 * @throws OneM2mNotFoundException
	 * @throws OneM2mConflictException
	 * @throws OneM2mBadRequestException
	 * @throws OneM2mAccessDeniedException
	 */
	public OneM2MResource createAgr(String parentPath, String name, OneM2MResource resource)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {

		// Follows the same steps and status mapping as create, including 6010 as a conflict.
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(parentPath));
		request.setContent(resource);

		if (name != null) {
			resource.setResourceName(name);
		}

		OneM2MResponse response = intf.create(request);
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + parentPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 6010:
				throw new OneM2mConflictException(response, "MAX_NUMBER_OF_MEMBER_EXCEEDED");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}

	}

	/**
	 * CREATE operation 을 통해 주어진 부모 resourceId하부에 계층적으로 자원을 생성한다
	 * 
	 * @param resourceId
	 *            ( parent 의 등록된 URI 가 아닌 parent 의 "ri" attribute 값을 전달한다. )
	 * @param name
	 *            (optional) 생성할 자원의 이름. null 인 경우 이름을 지정하지 않는다.
	 * @param resource
	 *            생성할 자원 객체
	 * @return 성공시 생성한 자원 되돌림.
	 * @throws OneM2mNotFoundException
	 * @throws OneM2mConflictException
	 * @throws OneM2mBadRequestException
	 * @throws OneM2mAccessDeniedException
	 */
	public OneM2MResource createById(String resourceId, String name, OneM2MResource resource)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);

		// The parent is addressed by its resource id through the unstructured form instead of by
		// path.
		OneM2mResourceAddress url = addressGenerator.generateUnstructured(resourceId);
		request.setTo(url);
		request.setContent(resource);

		if (name != null) {
			resource.setResourceName(name);
		}

		OneM2MResponse response = intf.create(request);
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			// 6010 is not listed here, so it ends in RuntimeException rather than a conflict
			// exception.
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + resourceId);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}

	}

	public String registerAENothing(String parentPath, String name, AE ae, AEType aeType)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		// The originator is an AE-ID stem from the generator, not the stored from value; for
		// example a CSE-relative generator gives "C" for CSE_Assigned and "S" otherwise.
		request.setFrom(addressGenerator.generateAeIdStem(aeType));
		request.setTo(addressGenerator.generateStructured(parentPath));
		request.setContent(ae);

		if (name != null) {
			ae.setResourceName(name);
		}

		OneM2MResponse response = intf.register(request);
		// Only 2001 counts as success and the content location is returned; any other code,
		// including another 2xx, goes to the switch.
		if (response.getResponseStatusCode() == 2001) {
			return response.getConentLocation();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + parentPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}
	}

	public AE reRegisterAE(String aeIdStem, String parentPath, String name, AE ae) throws OneM2mNotFoundException,
			OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		// The caller-supplied stem becomes the originator unchanged, with no help from the
		// generator.
		request.setFrom(aeIdStem);
		request.setTo(addressGenerator.generateStructured(parentPath));
		request.setContent(ae);

		if (name != null) {
			ae.setResourceName(name);
		}

		OneM2MResponse response = intf.register(request);
		if (response.getContent() != null) {
			// The content is cast to AE, so a response carrying another resource type throws
			// ClassCastException.
			return (AE) response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + parentPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}
	}

	public AE registerAE(String parentPath, String name, AE ae, AEType aeType)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		// With an SP-relative generator the stem is "/C" or "/S" instead of "C" or "S".
		request.setFrom(addressGenerator.generateAeIdStem(aeType));
		request.setTo(addressGenerator.generateStructured(parentPath));
		request.setContent(ae);

		if (name != null) {
			ae.setResourceName(name);
		}

		OneM2MResponse response = intf.register(request);
		// As in create, content decides success and the status code is read only when content is
		// null.
		if (response.getContent() != null) {
			return (AE) response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + parentPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}
	}

	public String createNothing(String parentPath, String name, OneM2MResource resource)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(parentPath));
		request.setContent(resource);
		// 응답으로 자원 내용을 받지 않고 content location 만 사용한다
		request.setResultContent(0);

		if (name != null) {
			resource.setResourceName(name);
		}

		OneM2MResponse response = intf.create(request);
		// With result content set to 0 the response body is not used; success is exactly 2001, and
		// the location is returned as a string.
		if (response.getResponseStatusCode() == 2001) {
			return response.getConentLocation();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such parent " + parentPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}
	}

	/**
	 * 지정된 자원 경로를 삭제한다
	 * 
	 * @param resourcePath
	 *            자원 경로
	 * @return (optional) 삭제 응답에 자원 내용이 있으면 그 자원, 없으면 null
	 */
	public OneM2MResource deleteByPath(String resourcePath)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(resourcePath));

		OneM2MResponse response = intf.delete(request);
		// Three outcomes: 2002 with content returns that resource, 2002 without content returns
		// null, and any other code is mapped to an exception.
		if (response.getResponseStatusCode() == 2002 && response.getContent() != null) {
			return response.getContent();
		} else if (response.getResponseStatusCode() != 2002) {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such resource path " + resourcePath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		} else {
			return null;
		}
	}

	/**
	 * 지정된 자원 id 를 가진 자원을 삭제한다
	 * 
	 * @param resourceId
	 *            자원 id
	 */
	public void deleteById(String resourceId)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);

		request.setTo(addressGenerator.generateUnstructured(resourceId));

		OneM2MResponse response = intf.delete(request);
		// Only the status code is checked; any content returned with 2002 is discarded.
		if (response.getResponseStatusCode() != 2002) {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such resource id " + resourceId);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}
	}

	/**
	 * Only 4000, 4004 and 4103 are mapped here; conflict codes such as 4105 end in
	 * RuntimeException, matching the narrower throws clause.
	 */
	public OneM2MResource update(String resourcePath, OneM2MResource resource)
			throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(resourcePath));
		request.setContent(resource);

		OneM2MResponse response = intf.update(request);
		// A non-null content counts as success whatever its status, as in create.
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such resource  " + resourcePath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}

	}

	/**
	 * 지정한 자원 경로를 조회한다
	 * 
	 * @param resourcePath
	 *            자원 경로
	 * @return 조회한 자원 객체
	 * 
	 * @throws OneM2mNotFoundException
	 * @throws OneM2mConflictException
	 * @throws OneM2mBadRequestException
	 * @throws OneM2mAccessDeniedException
	 * @throws OneM2mContentsUnacceptable 
	 */
	public OneM2MResource getByPath(String resourcePath) throws OneM2mNotFoundException, OneM2mConflictException,
			OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(resourcePath));

		OneM2MResponse response = intf.get(request);
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such resource path " + resourcePath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			// 4102 is mapped only in this method; the other lookups send it to RuntimeException.
			case 4102:
				throw new OneM2mContentsUnacceptable(response, "contents unacceptable");			
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}

	}

	/**
	 * 지정한 자원 id 를 조회한다
	 * 
	 * @param resourceId
	 *            자원 id
	 * @return 조회한 자원 객체
	 */
	public OneM2MResource getById(String resourceId)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		// The resource is addressed by id through the unstructured form, so the path does not need
		// to be known.
		request.setTo(addressGenerator.generateUnstructured(resourceId));

		OneM2MResponse response = intf.get(request);
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such resource id " + resourceId);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}

	}

	public OneM2MResource discovery(String rootPath, String filter)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException,
			OneM2mAccessDeniedException {
		OneM2MRequest request = intf.getResourceFactory().createRequestPrimitive();

		request.setFrom(from);
		request.setTo(addressGenerator.generateStructured(rootPath));
		// The filter string is handed to the request as given; the root path only sets where the
		// get is sent.
		request.setFilterCriteria(filter);

		OneM2MResponse response = intf.get(request);
		if (response.getContent() != null) {
			return response.getContent();
		} else {
			switch (response.getResponseStatusCode()) {
			case 4000:
				throw new OneM2mBadRequestException(response, "something bad");
			case 4004:
				throw new OneM2mNotFoundException(response, "no such resource path " + rootPath);
			case 4103:
				throw new OneM2mAccessDeniedException(response, "access denied");
			case 4105:
				throw new OneM2mConflictException(response, "something conflict");
			case 5106:
				throw new OneM2mConflictException(response, "already exists");
			default:
				throw new RuntimeException("response code = " + response.getResponseStatusCode());
			}
		}
	}

	/**
	 * <b>OneM2MInterface</b> 가 가지고 있는 ResourceFactory 를 변경한다.
	 * 
	 * @param rf
	 *            ResourceFactory
	 */
	public void setResourceFactory(ResourceFactory rf) {
		// Later requests, and the factory returned by getResourceFactory, come from this factory.
		intf.setResourceFactory(rf);
	}

	public void setAddressGenerator(OneM2mAddressGenerator oneM2mAddressGenerator) {
		// The transport is not reconnected, so it keeps the scheme, authority and cseId it was
		// connected with until setFrom is called.
		this.addressGenerator = oneM2mAddressGenerator;
	}

	public OneM2mAddressGenerator getAddressGenerator() {
		return this.addressGenerator;
	}

	public OneM2MInterface getInterface() {
		return this.intf;
	}

	/**
	 * 사용이 끝나면 close 를 호출해야 한다
	 */
	public void close() {
		// Delegates to the transport; the wrapper keeps its references, so calls made afterwards
		// still go to the closed transport.
		intf.close();
	}

}
